/*
 * Fieldless marker; LoginStatusHelper posts it once isRegister confirms registration.
 */
package com.baidu.xgroup.module.common.event;

public class UserLoginSuccessEvent {
}
