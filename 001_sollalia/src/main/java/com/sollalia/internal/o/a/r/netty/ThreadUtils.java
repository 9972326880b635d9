/*
 * Tags the current thread's name with the remote peer's host while it serves a channel, and can
 * strip that tag again. threadName adds "-host" only when the name is exactly Type.DNI's name
 * followed by a number in parentheses. resetThreadName turns a tagged name back into that plain
 * form. Any exception in either method is logged as a warning, not thrown.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.o.a.r.pool.SollaliaThreadFactory.Type;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThreadUtils {
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ThreadUtils.class);
    private static final String rmiThreadPattern = Type.DNI.getName() +"\\((\\d+)\\)"; 
    /**
     * Group 1 keeps the thread number, and group 2 takes any suffix, which is discarded on reset.
     */
    private static String modifiedRMIThreadPattern = Type.DNI.getName() +"\\((\\d+)\\)-(.*)"; 
    private static final Pattern pattern;
    private static final Pattern modifiedPattern;
    
    static {
        pattern = Pattern.compile(rmiThreadPattern);
        modifiedPattern = Pattern.compile(modifiedRMIThreadPattern);
    }
    
    public static void threadName(final ChannelHandlerContext ctx) {
        try {
            String name = Thread.currentThread().getName();
            Matcher matcher = pattern.matcher(name);
            if (matcher.matches()) {
                //this is a rmi alive thread
                String ip = getIp(ctx.channel().remoteAddress());
                // A remote address that is not an InetSocketAddress gives null, and the name stays
                // unchanged.
                if(ip != null){
                    Thread.currentThread().setName(Type.DNI.getName()+"("+matcher.group(1)+")-"+ip);
                }
            }
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Error customizing thread name", e);
            }
        }
    }
    
    public static void resetThreadName() {
        try {
            String name = Thread.currentThread().getName();
            Matcher matcher = modifiedPattern.matcher(name);
            if (matcher.matches()) {
                //this is a rmi alive thread
                Thread.currentThread().setName(Type.DNI.getName()+"("+matcher.group(1)+")");
            }
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Error reseting thread name", e);
            }
        }
    }
    
    private static String getIp(final SocketAddress remoteAddr) {
        String ip = null;
        
        if(remoteAddr instanceof InetSocketAddress) {
            InetSocketAddress socketAddr = (InetSocketAddress) remoteAddr;
            // getHostString returns the hostname or the address literal without a reverse lookup.
            ip = socketAddr.getHostString();
            
        }
        
        return ip;
    }
}
