/*
 * Empty marker type whose implementers must all be Serializable.
 */
package com.tortavio.taskqueue;

import java.io.Serializable;

public interface ITaskCallback extends Serializable
{
}
