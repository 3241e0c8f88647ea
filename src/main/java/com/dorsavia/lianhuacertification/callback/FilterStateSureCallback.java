/*
 * Callback with one method that passes a state string to its implementer.
 */
package com.dorsavia.lianhuacertification.callback;

public interface FilterStateSureCallback {
    public void getContractStateSure(String state);
}
