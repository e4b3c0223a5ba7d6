/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.evdalio.pixelart.colorbynumber.appInterface;

public interface IColorLongClick {
}
