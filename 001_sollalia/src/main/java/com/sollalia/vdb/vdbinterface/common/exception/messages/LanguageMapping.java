/*
 * Stores messages under string keys and renders one on request, either as stored or with one or
 * several arguments filled in by the message's own print methods. Every lookup returns null when
 * the key has no message.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import java.util.HashMap;
import java.util.Map;

public class LanguageMapping {

    private Map<String, Message> _messages = new HashMap<>();

    public void addMessage(final String key, final Message msg) {
        // Adding under an existing key replaces the earlier message.
        _messages.put(key, msg);
    }

    public String getMessage(final String key) {
        if (_messages.get(key) == null) {
            return null;
        }

        return _messages.get(key).print();
    }

    public String getMessage(final String key, final String[] args) {
        if (_messages.get(key) == null) {
            return null;
        }

        return _messages.get(key).print(args);
    }

    public String getMessage(final String key, final String arg) {
        if (_messages.get(key) == null) {
            return null;
        }

        return _messages.get(key).print(arg);
    }
}
