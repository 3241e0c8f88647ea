/*
 * Empty class with no fields or methods; only its type can signal anything.
 */
package com.dorsavia.lianhuacertification.event;

public class ContractPaySuccessEvent {//合同支付成功
}
