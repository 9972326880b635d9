/*
 * Command-line tool that checks whether a server answers, either by a plain ping through VDBProxy
 * or by running a query over a data-source connection and reading its whole result. main parses
 * the arguments, starts a Ping thread as a daemon and polls it every SLEEP_INTERVAL_MS until it
 * ends or the timeout has passed. The worker never throws; it records any failure in failed and
 * errorMessage, and main reads them only after the thread has ended. Any failure, a timeout
 * included, is printed to stderr and ends the process with status 1, while argument errors only
 * print the usage text.
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import com.sollalia.util.crypt.tools.ToolsUtil;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.client.util.datasource.DataSourceLocator;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.util.Properties;

/**
 *
 * This tool allows to test the connection to the server
 *
 */

public class Ping extends Thread {

    /**
     * Polling period of main's wait loop, in milliseconds; it also bounds how far the wait can run
     * past the timeout and how much it can add to the reported response time.
     */
    private static final long SLEEP_INTERVAL_MS = 10;

    private String serverUrl;
    /**
     * Set by run on any Exception or Error from the ping or query; main reads it only once the
     * thread has ended, and a thread's termination makes its writes visible to the thread that
     * sees it finished.
     */
    private boolean failed;
    /**
     * Message of the caught throwable, which may be null when that throwable carries no message.
     */
    private String errorMessage;
    private boolean verbose = false;
    private String user;
    private String password;
    /**
     * Null selects the plain server ping in run; otherwise runQuery executes this text.
     */
    private String query;

    /**
     * Starts in the not-failed state, so a run that completes normally reports success.
     */
    private Ping (String serverUrl) {
        this.serverUrl = serverUrl;
        this.failed = false;
        this.errorMessage = null;
    }

    /**
     * Used by main; user, password and query may be null, and a null query means a plain ping.
     */
    private Ping (String serverUrl,
                  String user,
                  String password,
                  String query,
                  boolean verbose) {
        this (serverUrl);
        this.user = user;
        this.password = password;
        this.query = query;
        this.verbose = verbose;
    }

    /**
     * Thread body: nothing escapes it, because every failure is turned into the failed flag and
     * message that main checks after its wait loop.
     */
    public void run() {
        try {
            // perform the ping
            if (query != null) { runQuery(); }
            else { VDBProxy.ping(this.serverUrl); }
        } catch (Exception exc) {
            this.failed = true;
            this.errorMessage = exc.getMessage();
        } catch (Error err) {
            this.failed = true;
            this.errorMessage = err.getMessage();
        }
    }
    
    /**
     * Registers a data source built from the URL and credentials, opens a connection from it,
     * prepares and runs the query and reads every row; any failure is printed with its stack trace
     * and rethrown so run records it.
     */
    private void runQuery () throws Exception {
        VDBConnection conn = null;
        // Fixed name under which the temporary data source is registered and then looked up again.
        String datasourceName = "testDs";
        try {
            Properties datasourceProperties;
            VDBDataSource datasource;
            
            datasourceProperties = new Properties();
            datasourceProperties.setProperty("datasourceName", datasourceName);
            datasourceProperties.setProperty("description", "");
            // Each property is added only when set, so a null value never reaches
            // Properties.setProperty, which rejects null values.
            if (serverUrl != null) {
                datasourceProperties.setProperty("serverUrl", serverUrl);
            }
            if (user != null) {
                datasourceProperties.setProperty("user", user);
            }
            if (password != null) {
                datasourceProperties.setProperty("password", password);
            }
            DataSourceLocator.addDataSource(new VDBDataSource(datasourceProperties, null));
            // The connection below comes from the data source fetched back by name from the
            // locator, not from the instance just built.
            datasource = DataSourceLocator.getDataSource(datasourceName);
            
            if (verbose) {
                System.out.println("Preparing statement...  ");
            }
            // Opened inside the try so the finally block can close it whatever fails after this
            // point.
            conn = datasource.getConnection();
            VQLStatement statement = conn.createVQLStatement();
            statement.setPreparedStatement(query);
            if (verbose) {
                System.out.println("OK");
            }

            VDBResultSetIterator resultSet;
            Object row;

            if (verbose) {
                System.out.println("Executing query...  ");
            }            
            resultSet  = statement.executeQuery();
            if (verbose) {
                System.out.println("OK");
            }            
                
            if (verbose) {
                System.err.println("Messages=");
                System.err.println(resultSet.getMessages());
            }            
                         
            // Every row is read before the error check below, so the count covers the whole
            // result; a null row still counts.
            int numRows = 0;
            while (resultSet.hasNext()) {
                numRows++;
                row = resultSet.next();
                if (row == null) {  
                    if (verbose) {
                        System.err.println("Null tuple.");
                    }
                }
                
            }

            // The iterator reports query errors through getError rather than by throwing, so the
            // check comes after the loop; the detail goes to stderr and a plain Exception marks
            // the failure.
            if (resultSet.getError() != null) {
                System.err.println("Error while performing query:" + resultSet.getError().toString());
                throw new Exception();
            }
            if (verbose) {
                System.out.println("Number of tuples returned="+numRows);                
            }            

        } catch (Exception e) {
            // Printed here and rethrown, so run still sets failed.
            System.err.println("Error accessing the DB ... ");
            e.printStackTrace();
            throw e;
        } finally {
            // conn stays null when the failure came before getConnection; a close failure is only
            // printed so it does not replace the exception already propagating.
            if (conn != null) {
                try {
                    conn.close();
                } catch (VDBConnectionException e) {
                    System.err.println("Error closing connection ... ");
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean failed() {
        return this.failed;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Every argument error in main prints this text to stdout and then returns normally.
     */
    private static void printUsage() {
        StringBuffer sb = new StringBuffer();
        sb.append("usage:\n  ping [-t timeout] [-q query -l login -p password] [-v] destination");
        sb.append("\n\nOptions:");
        sb.append("\n  -t           Time to wait for a response, ");
        sb.append("in milliseconds (optional)");
        sb.append("\n  -v           Verbose output (optional)");
        sb.append("\n  -q           Query to perform (optional, if not specified a simple")
          .append("\n               ping to the server is performed)");
        sb.append("\n  -l           User login for the database (mandatory when using -q)");
        sb.append("\n  -p,          User password for the database (mandatory when using -q)"); 
        sb.append("\n               Encrypted password syntax: encrypted:<encrypted pass>.");
        sb.append("\n               (Use the encrypt_password.bat/sh script to encrypt the password)");
        sb.append("\n  destination: The URI of the destination ")
          .append("host (mandatory). The URI syntax")
          .append("\n               is [//]host[:port][/database]")
          .append("\n               The database name is mandatory when using -q");
        sb.append("\n\nExamples:");
        sb.append("\n\n  $ ping -t 1000 -v //localhost:9999");
        sb.append("\n\tConnect to localhost and port 9999 in verbose mode");
        sb.append(" with timeout\n\tof 1 second ");
        sb.append("\n\n  $ ping localhost");
        sb.append("\n\tConnect to localhost using");
        sb.append(" the default port.");
        sb.append("\n\n  $ ping -t 9000 -q \"select * from dual()\" -l admin -p admin //localhost:9999/admin");
        sb.append("\n\tConnect to localhost and port 9999");
        sb.append(" with timeout\n\tof 9 seconds");
        sb.append(" and query database \"admin\". ");
        System.out.println(sb.toString());
    }

    /**
     * Parses the command line options, pings the destination server (or runs
     * the given query on it) and waits for the answer up to the timeout.
     */
     public static void main(String[] args) {
        // Zero, also kept when -t is absent, means waiting for the ping without a limit.
        long timeout = 0;
        String destination = null;
        boolean verbose = false;
        String user = null;
        String password = null;
        String query = null;
        // Options are matched case-insensitively and each value option consumes the next argument;
        // the first non-option argument is the destination and must be the last one, so "-v host
        // extra" prints the usage.
        for (int i = 0; i < args.length; i++) {
            if ("-t".equalsIgnoreCase(args[i])) {
                try {
                    // A missing value raises ArrayIndexOutOfBoundsException from args[++i] and a
                    // non-numeric one NumberFormatException; both end in the usage text.
                    timeout = Long.parseLong(args[++i]);
                } catch (NumberFormatException nfe) {
                        printUsage();
                        return;
                } catch (ArrayIndexOutOfBoundsException aoobe) {
                    printUsage();
                    return;
                }
            } else if ("-l".equalsIgnoreCase(args[i])) {
                // A value option given as the last argument has nothing to read, so the usage is
                // printed.
                if (i + 1 == args.length) { printUsage(); return; }
                user = args[++i];
            } else if ("-p".equalsIgnoreCase(args[i])) {
                if (i + 1 == args.length) { printUsage(); return; }
                password = args[++i];
                // A password starting with ToolsUtil.ENC_PREF has that prefix stripped and the
                // rest passed to ToolsUtil.deCrypt; any other password is used as given.
                if (password.startsWith(ToolsUtil.ENC_PREF)) {
                    password = ToolsUtil.deCrypt(password.substring(ToolsUtil.ENC_PREF.length()));
                }
            } else if ("-q".equalsIgnoreCase(args[i])) {
                if (i + 1 == args.length) { printUsage(); return; }
                query = args[++i];
            } else if ("-v".equalsIgnoreCase(args[i])) {
                verbose = true;
            } else {
                destination = args[i];
                if (i + 1 != args.length) {
                    // error. There are some parameters declared after the destination
                    printUsage();
                    return;
                }
            }
        }

        if (destination == null) {
            // error. There is no destination
            printUsage();
            return;
        }
        // A query needs both login and password; a plain ping needs neither.
        if ((query != null)
                && ((user == null) || (password == null))) {
            // error. There is a query but no login and password
            printUsage();
            return;
        }

        try {
            // The destination text is turned into the URI handed to the ping thread and shown in
            // the verbose output.
            Connection connection = new Connection(destination);
            String uri = connection.getURI();
            // Start time for both the timeout and the reported response time.
            long time = System.currentTimeMillis();
            Ping ping = new Ping(uri, user, password, query, verbose);
            // A daemon thread, so a ping still blocked after a timeout does not keep the JVM alive
            // once main ends.
            ping.setDaemon(true);
            ping.start();

            // wait until timeout
            if (timeout <= 0) {
                // Without a timeout this waits as long as the thread lives; sleep is the static
                // Thread method this class inherits.
                while(ping.isAlive()) {
                    sleep(SLEEP_INTERVAL_MS);
                }
            } else {
                long elapsedTime = 0;
                // Elapsed time is taken before each sleep, so the loop can run up to one interval
                // past the timeout; with -t 1000 it stops after the first check that finds at
                // least 1000 ms elapsed.
                while (ping.isAlive() && (elapsedTime < timeout)) {
                    elapsedTime = System.currentTimeMillis() - time;
                    sleep(SLEEP_INTERVAL_MS);
                }
                if (ping.isAlive()) {
                    try {
                        // Interrupt is only a request; if the thread ignores it, the daemon flag
                        // is what lets the process end.
                        ping.interrupt();
                    } catch (SecurityException se) {
                        // we tried...
                    }
                    // Caught below like any ping failure: message on stderr, exit status 1.
                    throw new RuntimeException ("Timeout exceeded (" + timeout + ")");
                }
            }

            // Reached only after the thread has ended, so failed and the message no longer change.
            if (ping.failed()) {
                throw new RuntimeException (ping.getErrorMessage());
            } else if (verbose) {
                StringBuffer sb = new StringBuffer();
                sb.append(uri).append(" - ping OK!\n");
                sb.append("Response time: ");
                // Measured from before the thread was created, so it includes thread start-up and
                // up to one polling interval.
                sb.append(System.currentTimeMillis() - time);
                sb.append(" ms");
                System.out.println(sb.toString());
            }
        } catch (InterruptedException e) {
            // Thrown by sleep if main is interrupted while waiting; treated like a ping failure.
            System.err.println(e.getMessage());
            System.exit(1);
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

}
