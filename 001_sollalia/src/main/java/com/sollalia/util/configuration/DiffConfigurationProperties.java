/*
 * Command-line tool that compares an older and an updated properties template, then either prints
 * the differences or writes a merged copy of a customized properties file. main validates the
 * arguments and loads both templates. getDiffModifications sorts keys into removed, modified and
 * added sets, deleting unchanged keys from the updated template as it goes. printDiff prints each
 * non-empty set. generateMerge rewrites the custom file: it cuts removed and modified keys, adds
 * new keys with template values, and keeps custom values for modified keys under comments showing
 * the old and new template text.
 */
package com.sollalia.util.configuration;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DiffConfigurationProperties {

    /**
     * Built once when the class loads. Its only format slot is the leading %s, which
     * validateOptionAndParameters fills with the script's file name; one help line per option
     * follows.
     */
    private static final String USAGE_MESSAGE = "Usage: %s " + printUsageDescription() +
            "\n\nOptions:\n" +
            printUsageParameters();
    /**
     * Keys of the diff map; each set keeps template keys in the order they were found.
     */
    private enum Modification {REMOVED, MODIFIED, ADDED}
    private enum DiffOption {
        DIFF(
                "-diff",
                "show differences categorized",
                "<lastPropertiesTemplateFile> <updatedPropertiesTemplateFile>"
        ),
        MERGE(
                "-gen",
                "merge differences",
                "<lastPropertiesTemplateFile> <updatedPropertiesTemplateFile> <currentCustomPropertiesFile> <newCustomPropertiesFile>"
        );

        /**
         * Flag text, help text and argument list, used both for parsing and for the usage output.
         */
        private String option;
        private String description;
        private String parameters;

        DiffOption(String option, String description, String parameters) {
            this.option = option;
            this.description = description;
            this.parameters = parameters;
        }

        /**
         * Null, empty or unmatched text throws IllegalArgumentException, which
         * validateOptionAndParameters reports as an unknown option. Matching is exact and
         * case-sensitive, so "-DIFF" is rejected.
         */
        public static DiffOption fromString(String option) {
            if (null == option || option.isEmpty()) {
                throw new IllegalArgumentException();
            }
            if (StringUtils.equals(DIFF.option, option)){
                return DIFF;
            } else if (StringUtils.equals(MERGE.option, option)){
                return MERGE;
            }
            throw new IllegalArgumentException();
        }
    }

    private static String printUsageDescription(){
        StringBuilder builder = new StringBuilder("{ ");
        DiffOption[] values = DiffOption.values();
        for (short i = 0; i < values.length; i++) {
            String sep = "";
            // No separator follows the last option, so two options give "{ -diff ... | -gen ...
            // }".
            if (i < (values.length - 1)) {
                sep = " | ";
            }
            builder.append(String.format("%s %s%s", values[i].option, values[i].parameters, sep));
        }
        builder.append(" }");
        return builder.toString();
    }

    private static String printUsageParameters(){
        StringBuilder builder = new StringBuilder("");
        DiffOption[] values = DiffOption.values();
        for (short i = 0; i < values.length; i++) {
            builder.append(String.format(" %s %s%n", values[i].option, values[i].description));
        }
        return builder.toString();
    }

    private static String printEntry(String key, String value){
        return String.format("%s=%s%n", key, value);
    }

    /**
     * Output follows the order of props, not of entries, and includes only keys found in entries.
     * An empty set yields an empty builder, which printDiff uses to skip the section heading.
     */
    private static StringBuilder printProperties(I18nMessagesProperties props, Set<String> entries){
        StringBuilder builder = new StringBuilder("");
        if (!entries.isEmpty()) {
            // The value-escaping flag is true only when the file's charset name equals "UTF-8";
            // keys are always converted with false.
            boolean isUTF8 = StringUtils.equals(
                    StandardCharsets.UTF_8.toString(),
                    props.getCharsetName()
            );
            for (Map.Entry<String, String> entry: props.entrySet()) {
                if (entries.contains(entry.getKey())) {
                    String key = entry.getKey();
                    key = I18nMessagesProperties.saveConvert(key, false);
                    String value = entry.getValue();
                    value = I18nMessagesProperties.saveConvert(value, isUTF8);
                    builder.append(printEntry(key, value));
                }
            }
        }
        return builder;
    }

    private static void printDiff(
            I18nMessagesProperties lastMessages,
            I18nMessagesProperties thisMessages,
            Map<Modification, Set<String>> diffMap
    ){
        Set<String> removedEntries = diffMap.get(Modification.REMOVED);
        Set<String> modifiedEntries = diffMap.get(Modification.MODIFIED);
        Set<String> newEntries = diffMap.get(Modification.ADDED);
        // Removed entries
        StringBuilder builder = printProperties(lastMessages, removedEntries);
        if (!builder.toString().isEmpty()) {
            System.out.println("## Removed properties");
            System.out.println(builder);
        }
        // New entries
        builder = printProperties(thisMessages, newEntries);
        if (!builder.toString().isEmpty()) {
            System.out.println("## New properties");
            System.out.println(builder);
        }
        // Modified entries
        builder = printProperties(thisMessages, modifiedEntries);
        if (!builder.toString().isEmpty()) {
            System.out.println("## Modified properties");
            System.out.println(builder);
        }
    }

    private static class ScriptParameters {
        private DiffOption option;
        private String lastTemplateFilename;
        private String updatedTemplateFilename;
        private String currentMessageFile;
        private String newMessageFile;

        private ScriptParameters () {
        }

        public ScriptParameters(
                DiffOption option,
                String lastTemplateFilename,
                String updatedTemplateFilename,
                String currentMessageFile,
                String newMessageFile
        ) {
            this.option = option;
            this.lastTemplateFilename = lastTemplateFilename;
            this.updatedTemplateFilename = updatedTemplateFilename;
            this.currentMessageFile = currentMessageFile;
            this.newMessageFile = newMessageFile;
        }
    }

    /**
     * args here excludes the script path, so args[0] is the option; an empty array is reported as
     * "No parameters found".
     */
    private static ScriptParameters validateOptionAndParameters(String script, String[] args) {
        DiffOption option= null;
        String lastTemplateFilename = null;
        String updatedTemplateFilename = null;
        String currentMessageFile = null;
        String newMessageFile = null;
        StringBuilder builder = new StringBuilder("");
        try {
            option = DiffOption.fromString(args[0]);
        } catch (IllegalArgumentException e) {
            builder.append(String.format("Unknown option: %s%n", args[0]));
        } catch (ArrayIndexOutOfBoundsException e) {
            builder.append("No parameters found\n");
        }

        // Prints the collected error plus the usage text and exits with status 1 when the option
        // is unknown or missing, when -diff has fewer than two file names, or when -gen has fewer
        // than four; "-gen a b c" has length 4 and exits.
        if (
            !builder.toString().isEmpty() ||
            (null != option && (
                  (args.length < 3 && option == DiffOption.DIFF) ||
                  (args.length < 5 && option == DiffOption.MERGE)
            ))
        ){
            builder.append('\n');
            File file = new File(script);
            builder.append(String.format(USAGE_MESSAGE, file.getName()));
            System.err.println(builder);
            System.exit(1);
        }
        // Trailing file arguments are optional for the diff option
        try {
            // Assignments stop at the first missing index. The swallowed exception leaves earlier
            // names set and later ones null, so "-diff a b" fills only the two template names.
            lastTemplateFilename = args[1];
            updatedTemplateFilename = args[2];
            currentMessageFile = args[3];
            newMessageFile = args[4];
        } catch (ArrayIndexOutOfBoundsException e){
        }

        return new ScriptParameters(
                option,
                lastTemplateFilename,
                updatedTemplateFilename,
                currentMessageFile,
                newMessageFile
        );
    }

    private static Map<Modification, Set<String>> getDiffModifications(
            I18nMessagesProperties lastMessages,
            I18nMessagesProperties thisMessages
    ){
        // Example: old {a=1, b=2, c=3} and new {a=1, b=5, d=4} give removed {c}, modified {b} and
        // added {d}, and leave thisMessages as {b=5, d=4}.
        Map<Modification, Set<String>> diffMap = new EnumMap<>(Modification.class);
        Set<String> removedEntries = new LinkedHashSet<>();
        Set<String> modifiedEntries = new LinkedHashSet<>();
        Set<String> newEntries = new LinkedHashSet<>();
        diffMap.put(Modification.REMOVED, removedEntries);
        diffMap.put(Modification.MODIFIED, modifiedEntries);
        diffMap.put(Modification.ADDED, newEntries);
        // Checking whether entries have been removed or modified
        for(Map.Entry<String, String> entry: lastMessages.entrySet()) {
            String key = entry.getKey();
            // Unchanged keys are removed from thisMessages, so the caller's object is changed.
            // Afterwards it holds only modified and added keys, which is what printDiff and
            // generateMerge read.
            if (thisMessages.containsKey(key)) {
                String value = thisMessages.get(key);
                if (!StringUtils.equals(
                        entry.getValue(),
                        value
                )) {
                    modifiedEntries.add(key);
                } else {
                    // Unchanged in the new template
                    // (this is useful when checking new entries later)
                    thisMessages.remove(key);
                }
            } else {
                removedEntries.add(key);
            }
        }
        // Now thisMessages should have new entries and modified ones.
        // Let's categorize it as it is, but if the entry is modified, it must be shown only once
        for(Map.Entry<String, String> entry: thisMessages.entrySet()) {
            // Modified keys are still in thisMessages, so they are skipped here and appear in one
            // category only.
            if (!modifiedEntries.contains(entry.getKey())) {
                newEntries.add(entry.getKey());
            }
        }
        return diffMap;
    }

    private static void generateMerge(
            I18nMessagesProperties lastTemplateI18nProp,
            I18nMessagesProperties updatedTemplateI18nProp,
            Map<Modification, Set<String>> diffMap,
            String currentCustomProperties,
            String newCustomProperties
    )
    throws IOException{
        // The custom file is loaded twice. i18nProp is pruned and written out, while
        // thisCustomI18nProp stays whole so that modified keys can still read their custom values.
        I18nMessagesProperties thisCustomI18nProp =
                new I18nMessagesProperties(currentCustomProperties);
        Set<String> removeEntries = diffMap.get(Modification.REMOVED);
        Set<String> modifiedEntries = diffMap.get(Modification.MODIFIED);
        Set<String> newEntries = diffMap.get(Modification.ADDED);
        I18nMessagesProperties i18nProp = new I18nMessagesProperties(currentCustomProperties);
        try (OutputStream out = new FileOutputStream(newCustomProperties)){
            // The output uses the custom file's charset, so the merged file keeps the encoding of
            // the file it was built from.
            BufferedWriter writer =
                    new BufferedWriter(
                            new OutputStreamWriter(
                                    out, thisCustomI18nProp.getCharsetName()
                            )
                    );
            // dropping removed properties
            for (String key: removeEntries) {
                // After this loop and the next, i18nProp holds only custom keys that neither
                // disappeared from nor changed in the template.
                i18nProp.remove(key);
            }
            // dropping modified properties, they are written in their own section below
            for (String key: modifiedEntries) {
                i18nProp.remove(key);
            }
            // Writing current custom properties
            i18nProp.store(writer, null);
            // Writing new properties
            if (!newEntries.isEmpty()) {
                I18nMessagesProperties newEntriesProps =
                        new I18nMessagesProperties(new LinkedHashMap<>(0));
                for (String key: newEntries){
                    // New keys take their values from the updated template, in the order
                    // getDiffModifications found them.
                    newEntriesProps.put(key, updatedTemplateI18nProp.get(key));
                }
                writer.newLine();
                newEntriesProps.store(writer, "# New properties");
            }
            // Writing modified properties
            if (!modifiedEntries.isEmpty()) {
                I18nMessagesProperties modifiedEntriesProps =
                        new I18nMessagesProperties(new LinkedHashMap<>(0));
                writer.newLine();
                // An empty map is stored with the section comment to mark where the modified
                // blocks start.
                modifiedEntriesProps.store(writer, "# Modified properties");
                for (String key: modifiedEntries){
                    I18nMessagesProperties newValue =
                            new I18nMessagesProperties(new LinkedHashMap<>(0));
                    // Each modified key gets its own block. Its comment shows the old and new
                    // template values, while the value written comes from the custom file, so the
                    // customization is kept for review.
                    String oldValue = lastTemplateI18nProp.getPrettyPrinter(key);
                    StringBuilder header = new StringBuilder(
                            String.format(
                                    " Original value: %s=%s%n",
                                    key,
                                    oldValue
                            )
                    );
                    String newComment = updatedTemplateI18nProp.getPrettyPrinter(key);
                    header.append(
                            String.format(
                                    " New value     : %s=%s",
                                    key,
                                    newComment
                            )
                    );
                    newValue.put(key, thisCustomI18nProp.get(key));
                    writer.newLine();
                    newValue.store(writer, header.toString());
                }
            }
            // Flushing pushes buffered text to the file stream before try-with-resources closes
            // it.
            writer.flush();
            writer.close();
        }
    }

    public static void main(String[] args) {
        // args[0] is the script path, used only in the usage text. The remaining arguments are
        // validated, and invalid input exits before any file is loaded.
        ScriptParameters scriptOptions =
                validateOptionAndParameters(args[0], Arrays.copyOfRange(args, 1, args.length));
        if (null != scriptOptions.option) {
            try {
                I18nMessagesProperties lastMessages =
                        new I18nMessagesProperties(scriptOptions.lastTemplateFilename);
                I18nMessagesProperties thisMessages =
                        new I18nMessagesProperties(scriptOptions.updatedTemplateFilename);
                Map<Modification, Set<String>> diffMap =
                        getDiffModifications(lastMessages, thisMessages);
                // thisMessages has already lost its unchanged keys at this point, so both branches
                // see only the keys that differ.
                if (scriptOptions.option == DiffOption.DIFF){
                    printDiff(lastMessages, thisMessages, diffMap);
                } else if (scriptOptions.option == DiffOption.MERGE) {
                    generateMerge(
                            lastMessages,
                            thisMessages,
                            diffMap,
                            scriptOptions.currentMessageFile,
                            scriptOptions.newMessageFile
                    );
                }
            } catch (IOException e) {
                // Load or write failures are printed to standard error, and main then returns
                // normally without setting an exit status.
                e.printStackTrace(System.err);
            }
        }
    }
}
