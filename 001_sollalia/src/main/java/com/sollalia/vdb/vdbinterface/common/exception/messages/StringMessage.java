/*
 * Wraps one message text and returns it either unchanged or formatted with
 * java.text.MessageFormat, which fills {0}-style placeholders with the given arguments.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import java.text.MessageFormat;

public class StringMessage implements Message {

    private String _msg = null;

    public StringMessage(final String value) {
        _msg = value;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.exception.messages.Message#print()
     */
    @Override
    public String print() {
        return _msg;
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.exception.messages.Message#print(java.lang.String[])
     */
    @Override
    public String print(final String[] args) {
        // Each single quote is doubled first so MessageFormat prints it literally rather than
        // starting a quoted section; e.g. "can't use {0}" with "x" gives "can't use x", whereas
        // undoubled the {0} would stay unreplaced.
        return MessageFormat.format(_msg.replaceAll("'", "''"), (Object[]) args);
    }

    /**
     * @see com.sollalia.vdb.vdbinterface.common.exception.messages.Message#print(java.lang.String)
     */
    @Override
    public String print(final String arg) {
        return MessageFormat.format(_msg.replaceAll("'", "''"), arg);
    }
}
