// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
