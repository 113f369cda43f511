/*
 * Callback through which each manager delivers its result, possibly null.
 */
package com.cynelix.task.communication;

public interface IContentResponse<T>
{
    public void onResponse(T value);
}
