/*
 * Fieldless marker event; LoginStatusHelper posts it after completing a login.
 */
package com.baidu.xgroup.module.common.event;

public class UnreadChangeEvent {
}
