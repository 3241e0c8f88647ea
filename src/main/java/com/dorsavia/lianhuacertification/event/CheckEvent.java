/*
 * Empty class with no fields or methods; only its type can signal anything.
 */
package com.dorsavia.lianhuacertification.event;

public class CheckEvent {
    /** 审核通过事件
     */
}
