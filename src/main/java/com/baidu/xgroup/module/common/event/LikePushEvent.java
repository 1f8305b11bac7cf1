/*
 * Fieldless marker event; its type alone signals the push.
 */
package com.baidu.xgroup.module.common.event;

public class LikePushEvent {
}
