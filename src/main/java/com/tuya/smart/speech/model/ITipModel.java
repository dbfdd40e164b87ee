package com.tuya.smart.speech.model;

/**
 * The voice guide's data: the phrases to say and the tips.
 */
public interface ITipModel {
    /**
     * Loads the phrases of the voice guide.
     */
    void fetchTodoList();

    /**
     * Loads the voice tips.
     */
    void fetchGuideList();
}
