/*
 * Describes one external data route as a path plus an ordered list of entry descriptions. It can
 * still read instances whose entries live only in two legacy maps keyed by entry name. Every entry
 * reader except equals and hashCode first calls assureCompatibility, which fills the list from the
 * legacy maps when the list is null or empty. Entries are appended with addContent and exposed
 * either as the list itself or, for older callers, as a map from name to kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.externaldata;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Provides details about an External Data route in the Resource Tree.
 *
 */
public class ExternalDataRouteVO implements Serializable {

	private static final long serialVersionUID = -6640302082306179894L;

	private final String path;
    /**
     * @deprecated This field should be replaced with {@link #routeMetadata}.
     */
    private final @Deprecated Map<String, Integer> contentsAndTypeCodes;

    /**
     * @deprecated This field should be replaced with {@link #routeMetadata}.
     */
    private final @Deprecated Map<String, Boolean> fileTypes;
    /**
     * Current entry store, kept in insertion order. It is not final because assureCompatibility
     * may replace it. getMetadata hands out this same list, so changes made through it are seen by
     * the route.
     */
    private List<ExternalDataRouteMetadataVO> routeMetadata;

	public ExternalDataRouteVO(final String path) {
		super();
		this.path = path;
		this.routeMetadata = new LinkedList<>();
        this.contentsAndTypeCodes = new LinkedHashMap<>(0);
        this.fileTypes = new LinkedHashMap<>(0);
	}

	/**
	 * Returns the path of this {@link ExternalDataRouteVO}.
	 * 
	 * @return the path
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * @return the listing of contents and their types found in this route.
	 */
	public List<ExternalDataRouteMetadataVO> getMetadata() {
        assureCompatibility();
        return this.routeMetadata;
	}

    /**
     * @deprecated Use {@link #getMetadata()} instead.
     */
    public @Deprecated Map<String, ExternalDataRouteVO.ContentType> getContents() {
        assureCompatibility();
	    // Built from the list in order. If two entries share a name, the later kind overwrites the
	    // earlier one while the key keeps its first position.
	    Map<String, ContentType> contents = new LinkedHashMap<>(this.routeMetadata.size());
	    for (ExternalDataRouteMetadataVO metadata : this.routeMetadata) {
            contents.put(metadata.getName(), metadata.getContentType());
        }
        return contents;
	}

    public void addContent(final ExternalDataRouteMetadataVO metadata) {
        this.routeMetadata.add(metadata);
    }

	/**
	 * Categorization of the content of the folder referred by this route.
	 * 
	 */
	public enum ContentType {
		UNKNOWN(-1, "UNKNOWN"), FOLDER(0, "FOLDER"), TABLE(1, "TABLE");

        private final int code;
        private final String label;

		ContentType(final int code, final String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return this.code;
		}

		public String getLabel() {
			return this.label;
		}

        /**
         * Overload of the enum's valueOf(String) that scans the constants by code: 1 gives TABLE,
         * 0 gives FOLDER, and an unmatched code such as 7 falls back to UNKNOWN instead of
         * throwing.
         */
        public static ContentType valueOf(final int code) {
			for (ContentType ct : ContentType.values()) {
				if (code == ct.code) {
					return ct;
				}
			}
			return UNKNOWN;
		}
	}

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !Objects.equals(this.getClass(), o.getClass())) {
            return false;
        }
        final ExternalDataRouteVO that = (ExternalDataRouteVO) o;
        // Compares the stored list directly, without the legacy rebuild that the readers do.
        return Objects.equals(this.path, that.path) && Objects.equals(this.routeMetadata, that.routeMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.path, this.routeMetadata);
    }

    @Override
	public String toString() {
        assureCompatibility();
		final StringBuilder builder = new StringBuilder("\n").append(this.getClass().getName()).append('[');
		if (this.path != null) {
            builder.append("\n\tpath: ").append(this.path);
        }
        builder.append("\n\tcontents: (");
        for (ExternalDataRouteMetadataVO metadata : this.routeMetadata) {
			builder.append("\n\t\t").append(metadata.getName()).append(": (type: ").append(metadata.getContentType().getLabel());
            if (metadata.getLastModificationDate() != null) {
                // A local formatter is used because SimpleDateFormat is not thread-safe. With UTC
                // set, epoch millisecond 0 prints as 1970-01-01T00:00:00.
                final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                builder.append(", lastModified: ").append(df.format(metadata.getLastModificationDate())).append(')');
            } else {
				builder.append(')');
			}
		}
		builder.append("\n\t)");
		builder.append("\n]");
		return builder.toString();
	}

    public boolean isParquetFile(final String contentName) {
        assureCompatibility();
        for (ExternalDataRouteMetadataVO metadata : this.routeMetadata) {
            // The first entry whose name equals contentName decides the result; an absent name
            // yields false.
            if (metadata.getName().equals(contentName)) {
                return metadata.isParquetFile();
            }
        }
        return false;
    }

    private @Deprecated void assureCompatibility() {
        // Runs only when the list is null or empty, so a populated list is never touched. Each
        // legacy entry becomes a metadata object with no modification date, whose Parquet flag is
        // true only when fileTypes maps its name to TRUE. When both maps are empty, the list is
        // just replaced by an empty ArrayList.
        if (this.routeMetadata == null || this.routeMetadata.isEmpty()) {
            this.routeMetadata = new ArrayList<>(this.contentsAndTypeCodes.size());
            for (Map.Entry<String, Integer> content : this.contentsAndTypeCodes.entrySet()) {
                this.routeMetadata.add(new ExternalDataRouteMetadataVO(content.getKey(),
                        ContentType.valueOf(content.getValue()), Boolean.TRUE.equals(this.fileTypes.get(content.getKey())), null));
            }
        }
    }
}
