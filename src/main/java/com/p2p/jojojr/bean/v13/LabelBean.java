/*
 * Mutable bean holding ID, Name and Value strings; the fields keep their capitalized names, while
 * the accessors for ID are getId and setId.
 */
package com.p2p.jojojr.bean.v13;

public class LabelBean {

    private String ID;
    private String Name;
    private String Value;

    public String getId() {
        return ID;
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
