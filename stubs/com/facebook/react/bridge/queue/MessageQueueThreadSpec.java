// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge.queue;

/** The name of a queue thread to make. */
public class MessageQueueThreadSpec {
    final String name;

    private MessageQueueThreadSpec(String name) {
        this.name = name;
    }

    public static MessageQueueThreadSpec newBackgroundThreadSpec(String name) {
        return new MessageQueueThreadSpec(name);
    }
}
