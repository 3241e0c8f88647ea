/*
 * Empty class with no fields or methods; only its type can signal anything.
 */
package com.dorsavia.lianhuacertification.event;

public class NewBusinessEvent {
    // 新机构审核通过事件
}
