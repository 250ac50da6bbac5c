/*
 * Gives every entity Java serialization and a Gson JSON dump of its fields.
 */
package base;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable
{
    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
