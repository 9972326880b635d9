package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Class Factory for creating instances of classes that implement the interface
 * {@link MessageVOHandler}.
 * 
 */
public class MessageVOHandlerFactory
{

    /**
     * Logger shared by the static loader and the fallback path.
     */
    private static final Logger log = Logger.getLogger( MessageVOHandlerFactory.class.getName() );

    /**
     * Default handler associated to parameter
     * {@link #DEFAULT_MSGVO_HANDLER_PARAM}.
     */
    private static MessageVOHandler DEFAULT_MSGVO_HANDLER = null;

    /** Default handler parameter name. */
    private static String DEFAULT_MSGVO_HANDLER_PARAM = "MessageVO/default";

    /*
     * Static block to load {@link #DEFAULT_MSGVO_HANDLER}. This handler is used
     * when the parameter {@link MessageVO/default} is set.
     */
    static
    {
        // Runs once, at class initialisation. Any failure is only logged and leaves
        // DEFAULT_MSGVO_HANDLER null, so later lookups that miss throw instead of falling back.
        try
        {
            // The configured class needs an accessible no-argument constructor; a class that does
            // not implement MessageVOHandler fails the cast and is caught by the generic catch
            // below.
            DEFAULT_MSGVO_HANDLER =
                ( MessageVOHandler ) Class.forName(
                                                    ConfigurationParametersManager.getParameter( DEFAULT_MSGVO_HANDLER_PARAM ) ).newInstance();
        }
        catch( MissingConfigurationParameterException e )
        {
            log.error( "Not found default handler varible", e );
        }
        catch( ClassNotFoundException e )
        {
            log.error( "Class not found for default handler", e );
        }
        catch( Exception e )
        {
            log.error( "Error loading handler", e );
        }

    }


    /**
     * Private constructor.
     */
    private MessageVOHandlerFactory()
    {

    }


    /**
     * Returns an instance of a MessageVOHandler.
     * 
     * @param result
     * 
     * @return an instance of a class that inherits from MessageVOHandler
     * @throws SQLException
     *             if no handler is found
     */
    public static MessageVOHandler getInstance( MessageVO result ) throws SQLException
    {
        // The lookup key is "MessageVO/" plus the fully qualified class name, e.g. a result of
        // class a.b.Foo is looked up as "MessageVO/a.b.Foo"; a subclass needs its own entry.
        String resultClassName = result.getClass().getName();
        String key = null;
        Class< ? > handlerClass = null;
        MessageVOHandler messageHandler = null;

        try
        {
            try
            {
                key = ConfigurationParametersManager.getParameter( "MessageVO/" + resultClassName );
            }
            catch( MissingConfigurationParameterException e )
            {
                // With no mapping, the shared default handler is returned if one was loaded,
                // otherwise "Unsupported operation." is thrown.
                return returnDefaultInstance( resultClassName, new SQLException( "Unsupported operation." ) );
            }
            handlerClass = Class.forName( key );
        }
        catch( LinkageError e )
        {
            // A class that is found but fails to link or initialise is treated like a missing one.
            return returnDefaultInstance( resultClassName, new SQLException( e.getMessage() ) );
        }
        catch( ClassNotFoundException e )
        {
            return returnDefaultInstance( resultClassName, new SQLException( e.getMessage() ) );
        }

        try
        {
            // A new handler is created on every call. This cast is not caught here, so a
            // configured class that does not implement MessageVOHandler raises ClassCastException
            // to the caller.
            messageHandler = ( MessageVOHandler ) handlerClass.newInstance();
        }
        catch( InstantiationException e )
        {
            return returnDefaultInstance( resultClassName, new SQLException( e.getMessage() ) );
        }
        catch( IllegalAccessException e )
        {
            return returnDefaultInstance( resultClassName, new SQLException( e.getMessage() ) );
        }

        return messageHandler;
    }


    /**
     * Return default instance if is set {@link #DEFAULT_MSGVO_HANDLER_PARAM}.
     * 
     * @return
     * @throws SQLException
     */
    private static MessageVOHandler returnDefaultInstance( String resultClassName, SQLException e ) throws SQLException
    {
        // The exception is thrown only when no default handler could be loaded at startup.
        if( DEFAULT_MSGVO_HANDLER == null )
        {
            throw e;
        }
        else
        {
            if( log.isTraceEnabled() )
            {
                // The cause is reported only at trace level; when a default exists, the caller
                // never sees it.
                log.trace( "Using default handler for '" + resultClassName + "'", e );
            }
            // Every fallback shares this single instance, unlike mapped handlers, which are
            // created per call.
            return DEFAULT_MSGVO_HANDLER;
        }
    }

}
