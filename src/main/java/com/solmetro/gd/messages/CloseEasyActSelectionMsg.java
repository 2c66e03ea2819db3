package com.solmetro.gd.messages;

/**
* Message indicating whether the easy activation selection is closed
*/
public class CloseEasyActSelectionMsg
{
    /**
     * Set only by the constructor, with no setter, so each message keeps one value.
     */
    private boolean closed = false;

    /**
    * Constructor
    * @param closed
    */
    public CloseEasyActSelectionMsg(boolean closed)
    {
        this.closed = closed;
    }

    public boolean getClosed()
    {
        return this.closed;
    }

    public String toString()
    {
    	return "CloseEasyActSelectionMsg";
    }
}
