package com.sollalia.vdb.vdbinterface.common.exception.messages;

/**
 * A message text that can be printed with or without arguments.
 */
public interface Message {

    String print();

    String print(String[] args);

    String print(String arg);
}
