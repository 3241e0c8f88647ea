/*
 * Holds one boolean flag, which stays false until setHave(true) is called.
 */
package com.dorsavia.lianhuacertification.event;

public class BussinessEvent {

    boolean have;

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }
}
