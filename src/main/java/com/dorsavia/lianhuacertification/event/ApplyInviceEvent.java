/*
 * Empty class with no fields or methods; only its type can signal anything.
 */
package com.dorsavia.lianhuacertification.event;

public class ApplyInviceEvent {
    //申请发票成功
}
