/*
 * Declares a final class with no members, so an instance carries no data.
 */
package com.dorsavia.lianhuacertification.http.response;

public final class CopyBean {
}
