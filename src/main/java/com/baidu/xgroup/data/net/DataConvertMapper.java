/*
 * Declares an empty public class that has only the implicit default constructor.
 */
package com.baidu.xgroup.data.net;

public class DataConvertMapper {
}
