/*
 * Holds a list of RequestCallback objects given to the constructor.
 */
package netrequest.callbacks;

import java.util.ArrayList;

import netrequest.RequestCallback;

public class SequenceCallback {

    private ArrayList<RequestCallback> queue;

    public SequenceCallback(ArrayList<RequestCallback> queue){
        // Stores the caller's list reference, not a copy, so later changes to that list are seen
        // here.
        this.queue = queue;
    }

}
