package com.sollalia.vdb.vdbinterface.client.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sollalia.util.crypt.tools.ToolsUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptPasswordTest {

    @TempDir
    Path tmp;

    @Test
    void writtenPasswordIsReadBackAsTheToolsReadIt() throws Exception {
        final String password = "p@ss w0rd&+%";
        final Path file = tmp.resolve("pwd.txt");
        EncryptPassword.main(new String[] {password, "-f", file.toString()});
        final String encrypted = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertNotEquals(password, encrypted);

        // Export and Ping: -p encrypted:<text>
        final String argument = ToolsUtil.ENC_PREF + encrypted;
        assertEquals(password, ToolsUtil.deCrypt(argument.substring(ToolsUtil.ENC_PREF.length())));
        // Import: the password inside a server URI, which is not URL-decoded there
        assertEquals(password, new Connection("//host:9999/db?admin@" + argument, false, false, false).getPassword());
        // Ping and Export decode the URI parts, which the encrypted text survives
        assertEquals(password, new Connection("//host:9999/db?admin@" + argument).getPassword());

        assertNull(ToolsUtil.deCrypt("not encrypted"));
    }
}
