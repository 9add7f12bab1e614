/*
 * Declares an empty public class with no fields or methods.
 */
package com.sysaro.base.http;

public class HttpStub {
}
