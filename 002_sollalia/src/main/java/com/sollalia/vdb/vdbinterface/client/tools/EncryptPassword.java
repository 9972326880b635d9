/*
 * Command-line tool that encrypts the password given as the first argument with ToolsUtil.encrypt.
 * It prints the result, or writes it to the file named by -f.
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import com.sollalia.util.crypt.tools.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class EncryptPassword {

    public static void main(String[] args) {

        Options options = new Options();

        // Option for the file
        Option filename = new Option("f", "filename", true, "the file where the encrypted password will be saved.");
        options.addOption(filename);

        // The password must be the first argument because it is encrypted before options are
        // parsed. With "-f out.txt" first, the text "-f" would be the value encrypted.
        if (args.length == 0 || args[0].equals("")) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(usage(), options);
            System.exit (1);
        }

        // Encrypt
        String encr = ToolsUtil.encrypt(args[0]);

        filename.setRequired(false);

        // PosixParser treats the password as a leftover argument and reads only -f. An unknown
        // option raises ParseException, which prints usage and exits with code 1.
        CommandLineParser parser = new PosixParser();

        try {

            CommandLine cmd = parser.parse(options, args);

            if (cmd.hasOption("f")) {
                writeToFile (cmd.getOptionValue("f"), encr);
            } else {
                System.out.println("Encrypted Password:");
                System.out.println(encr);
            }

        } catch (ParseException exp) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp(usage(), options );
            System.exit(1);
        } catch (IOException e) {
            // A write failure prints a blank line and the stack trace, and the exit code is 1.
            System.out.println("");
            e.printStackTrace();
            System.exit(1);
        }
    }

    private static void writeToFile(String filename, String content) throws IOException {

        File file = new File(filename);

        OutputStream out = null;

        try {

            // FileOutputStream replaces any existing content, and getBytes uses the platform
            // default charset.
            out = new FileOutputStream(file);

            out.write(content.getBytes());

        } finally {
            if (out != null) {
                out.close();
            }
        }

    }

    private static String usage() {

        StringBuffer sb = new StringBuffer();

        // Builds the usage line that HelpFormatter shows above the option list.
        sb.append("EncryptPassword <user-password> [-").append("f").append(" <filename>]");

        return sb.toString();
    }


}
