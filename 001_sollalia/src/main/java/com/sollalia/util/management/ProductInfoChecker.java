package com.sollalia.util.management;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnector;
import javax.management.remote.rmi.RMIServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Utility class that permits to connect to the MBeanServer of a remote product to check its product information.
 * The product must implement the MBean interface ServerManagementInfoMBean.
 */
public class ProductInfoChecker {

    /**
     * Returns a connector to connect to a remote MBeanServer.
     * 
     * @param host The host where the MBeanServer is running.
     * @param port The port of the RMI registry.
     * @param jmxUser The username of the JMX service.
     * @param jmxPassword The password of the jmxUser.
     * @return A connector to connect to the remote MBeanServer.
     * @throws IOException 
     */
    private static JMXConnector getConnector(String host, 
                                             int port, 
                                             String jmxUser, 
                                             String jmxPassword) 
    throws IOException {

        // Same {user, password} layout that PasswordAuthenticator.authenticate expects.
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(JMXConnector.CREDENTIALS, new String[] { jmxUser, jmxPassword });

        // A refused login over SSL reaches the caller as is; any other failure of the SSL attempt
        // retries over the plain JNDI URL with the same credentials, and then only the fallback's
        // exceptions reach the caller.
        try {
            // First try to connect through an SSL client socket factory.
            final RMIClientSocketFactory rmiClientSocketFactory = new SslRMIClientSocketFactory();
            RMIServer rmiServer = getRMIServer(host, port, rmiClientSocketFactory);

            final RMIConnector rmiConnector = new RMIConnector(rmiServer, env);
            // Connecting here makes SSL failures trigger the fallback now rather than on first
            // use.
            rmiConnector.connect();
            return rmiConnector;
        } catch (SecurityException e) {
            throw e;
        } catch (Throwable t) {
            // Otherwise fall back to the default JMX RMI connection.
            final String jmxURL = "service:jmx:rmi:///jndi/rmi://" + host + ':' + port + "/jmxrmi";
            final JMXServiceURL url = new JMXServiceURL(jmxURL);
            return JMXConnectorFactory.connect(url, env);
        }
    }

    private static RMIServer getRMIServer(String host, 
                                          int port, 
                                          RMIClientSocketFactory clientFactory) 
    throws IOException {

        RMIServer res = null;
        // getRegistry does not contact the host; connection errors first show up at lookup.
        Registry rmiRegistry = LocateRegistry.getRegistry(host, port,  clientFactory);
        try {
            res = (RMIServer) rmiRegistry.lookup("jmxrmi");
        } catch (NotBoundException e) {
            // Wrapped so callers only see IOException.
            IOException ex = new IOException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
        return res;
    }

    /**
     * Returns the list of product informations of one remote MBeanServer.
     * 
     * @param host The host where the MBeanServer is running.
     * @param port The port of the RMI registry.
     * @param username The username of the JMX service.
     * @param password The password of the user.
     * @return A list of remote product information. (Can be empty if the MBeanServer does not
     *         implement the ServerManagementInfoMBean interface).
     * @throws ProductInfoCheckerException
     */
    public static Collection<ProductInfo> getProductInfo(String host, 
                                                         int port, 
                                                         String username, 
                                                         String password)
    throws ProductInfoCheckerException {

        Collection<ProductInfo> res = new ArrayList<ProductInfo>();
        JMXConnector connector = null;
        final MBeanServerConnection mBeanServerConnection;
        try {
            // A SecurityException or other runtime exception from the login is not caught and
            // reaches the caller unwrapped. connector stays null only on this path, which exits
            // before the finally below.
            connector = getConnector(host, port, username, password);
            mBeanServerConnection = connector.getMBeanServerConnection();
        } catch (IOException e) {            
            if (connector != null) {
                try {
                    connector.close();
                } catch (IOException ce) {
                    // ignored
                }
            }
            throw new ProductInfoCheckerException(e.toString(), e);
        }

        try {
        	// getAttributes omits attributes it cannot read, so a server without ProductInfo
        	// yields an empty result instead of an error. VendorName is requested but not used.
        	AttributeList attributes = mBeanServerConnection.getAttributes(
                new ObjectName(MBeansManager.SERVER_MBEAN_OBJECT_NAME),
                new String[] { "VendorName", "ProductInfo" });
            for (Attribute attribute : attributes.asList()) {
                // Case-insensitive, matching the item written by ServerManagementInfo.
                if ("ProductInfo".equalsIgnoreCase(attribute.getName())) {
                    TabularData tabularData = (TabularData) attribute.getValue();
                    @SuppressWarnings("unchecked")
                    Collection<CompositeData> compositeDataCollection = (Collection<CompositeData>) tabularData.values();
                    for (CompositeData compositeData : compositeDataCollection) {
                        String name =  (String) compositeData.get(ServerManagementInfo.PRODUCT_NAME);
                        // A missing item unboxes to a NullPointerException, wrapped below. A value
                        // of another type throws ClassCastException, which is not caught.
                        int majorVersion = (Integer) compositeData.get(ServerManagementInfo.MAJOR_VERSION);
                        int minorVersion = (Integer) compositeData.get(ServerManagementInfo.MINOR_VERSION);
                        int revision = (Integer) compositeData.get(ServerManagementInfo.REVISION);
                        int build = (Integer) compositeData.get(ServerManagementInfo.BUILD);
                        res.add(new ProductInfo(name, majorVersion, minorVersion, revision, build));
                    }
                }
            }
        } catch (MalformedObjectNameException e) {
            throw new ProductInfoCheckerException(e.toString(), e);
        } catch (IOException e) {      
            throw new ProductInfoCheckerException(e.toString(), e);
        } catch (ReflectionException e) {  
            throw new ProductInfoCheckerException(e.toString(), e);
        } catch (InstanceNotFoundException e) {
            throw new ProductInfoCheckerException(e.toString(), e);
        } catch(NullPointerException e) {
            throw new ProductInfoCheckerException(e.toString(), e);
        } finally {
            try {
                // Close errors are ignored so they cannot hide the result or the earlier
                // exception.
                connector.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return res;
    }

    /**
     * Returns true if the list of product information of the remote MBeanServer contains productToCheck.
     * 
     * @param host The host where the MBeanServer is running.
     * @param port The port of the RMI registry.
     * @param username The username of the JMX service.
     * @param password The password of the user.
     * @param productToCheck The product name to check in the list of remote product information.
     * @return true if the list of product informations of the remote MBeanServer contains productToCheck.
     *         (Can be empty if the MBeanServer does not implement the ServerManagementInfoMBean interface).
     * @throws ProductInfoCheckerException
     */
    public static boolean checkProduct(String host, 
                                       int port, 
                                       String username, 
                                       String password, 
                                       String productToCheck) 
    throws ProductInfoCheckerException {

        Collection<ProductInfo> collection = null;
        try {
            collection = getProductInfo(host, port, username, password);
        } catch (ProductInfoCheckerException e) {
            throw new ProductInfoCheckerException(e.toString(), e);
        }
        for (ProductInfo productInfo : collection) {
            // Name match only, ignoring case; versions are not compared.
            if (productInfo.getProductName().equalsIgnoreCase(productToCheck)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the list of product information of the remote MBeanServer contains productInfoToCheck.
     * 
     * @param host The host where the MBeanServer is running.
     * @param port The port of the RMI registry.
     * @param username The username of the JMX service.
     * @param password The password of the user.
     * @param productInfoToCheck The ProductInfo to check in the list of remote product information.
     * @return true if the list of product informations of the remote MBeanServer contains productInfoToCheck.
     *        (Can be empty if the MBeanServer does not implement the ServerManagementInfoMBean interface).
     * @throws ProductInfoCheckerException
     */
    public static boolean checkProduct(String host, 
                                       int port, 
                                       String username, 
                                       String password, 
                                       ProductInfo productInfoToCheck) 
    throws ProductInfoCheckerException {

        try {
            Collection<ProductInfo> collection = getProductInfo(host, port, username, password);
            for (ProductInfo productInfo : collection) {
                // The match relies on ProductInfo.equals.
                if (productInfo.equals(productInfoToCheck)) {
                    return true;
                }    
            }
            return false;
        } catch (ProductInfoCheckerException e) {
            throw new ProductInfoCheckerException(e.toString(), e);
        }
    }
    
}
