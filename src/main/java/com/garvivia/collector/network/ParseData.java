package com.garvivia.collector.network;

import com.garvivia.collector.utils.Logger;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Lazy singleton with no state; getInstance is the intended way to get it.
 */
public class ParseData implements Serializable, Cloneable {
    private static volatile ParseData soleInstance;

    //private constructor.
    private ParseData(){

        //Prevent form the reflection api.
        if (soleInstance != null){
            throw new RuntimeException("Cannot create, use getInstance()");
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once built, the inner one stops two
     * threads from both constructing. It depends on soleInstance being volatile.
     */
    public static ParseData getInstance() {
        if (soleInstance == null) { //if there is no instance available... create new one
            synchronized (ParseData.class) {
                if (soleInstance == null) soleInstance = new ParseData();
            }
        }

        return soleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    private Object readResolve() throws ObjectStreamException {
        Logger.i(getClass().getSimpleName(), "Read Resolve");
        return soleInstance;
    }

    //make singleton from being cloned
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Logger.i(getClass().getSimpleName(), "Read Resolve");
        return soleInstance;
    }
}
