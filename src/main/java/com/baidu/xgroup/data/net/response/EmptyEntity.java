/*
 * Declares no fields or methods, so an instance holds no state.
 */
package com.baidu.xgroup.data.net.response;

public class EmptyEntity {}
