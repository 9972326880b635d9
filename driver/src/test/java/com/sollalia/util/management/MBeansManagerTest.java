/*
 * Starts an RMI registry on a free local port and has the MBeans manager publish one product's
 * information through a JMX connector behind a password authenticator. It reads the information
 * back with ProductInfoChecker under right and wrong credentials. The finally block stops the
 * manager, unregisters its beans and unexports the registry, so the singleton and the port are
 * released even when an assertion fails.
 */
package com.sollalia.util.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MBeansManagerTest {

    @Test
    void registeredProductIsReadBackOverJmx() throws Exception {
        final int port;
        // Binding port 0 lets the system pick a free port; the probe is closed at once so the
        // registry can bind that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        final Registry registry = LocateRegistry.createRegistry(port);
        final ProductInfo product = new ProductInfo("VDP", 8, 0, 3, 12);
        try {
            // The anonymous authenticator accepts only admin/admin, which the wrong-password check
            // below depends on.
            MBeansManager.getInstance().setJmxAuthenticator(new PasswordAuthenticator(true) {
                @Override
                public boolean validateLogin(String userName, String password) {
                    return "admin".equals(userName) && "admin".equals(password);
                }
            });
            // The service path joins the local registry port with the admin name. The product list
            // holds the one product to publish.
            MBeansManager.getInstance().init("//localhost:" + port + "/admin", List.of(product), null);

            assertEquals(List.of(product), new ArrayList<>(ProductInfoChecker.getProductInfo("localhost", port, "admin", "admin")));
            // The lowercase "vdp" still matches the product registered as "VDP".
            assertTrue(ProductInfoChecker.checkProduct("localhost", port, "admin", "admin", "vdp"));
            // A product that differs only in its last version number (13 versus 12) does not
            // match.
            assertFalse(ProductInfoChecker.checkProduct("localhost", port, "admin", "admin", new ProductInfo("VDP", 8, 0, 3, 13)));
            // A wrong password surfaces as a SecurityException from the checker.
            assertThrows(SecurityException.class, () -> ProductInfoChecker.getProductInfo("localhost", port, "admin", "wrong"));
        } finally {
            MBeansManager.getInstance().stop();
            MBeansManager.unregisterServerAndLogMBeans();
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
