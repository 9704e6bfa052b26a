/*
 * Contract for objects that create one value of type T when build is called.
 */
package com.velnenix.berryking.resources.builders;

public interface ResourceBuilder<T> {

    public T build();
}
