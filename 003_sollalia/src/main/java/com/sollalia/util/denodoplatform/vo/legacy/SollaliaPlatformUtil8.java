/*
 * Defines format flags that say which parts of a version-8 string a pattern captures (major.minor,
 * update number, hotfix); the pattern enum in UpdateVersionUtil8 reads them to choose which regex
 * groups to consume.
 */
package com.sollalia.util.denodoplatform.vo.legacy;

public class SollaliaPlatformUtil8 {

	/**
	 * Format to return version update
	 */
	public enum VersionFormat {
		VERSION_UPDATE_HOTFIX(true, true, true),
		UPDATE_HOTFIX(false, true, true),
		UPDATE(false, true, false);

		private final boolean version;
		private final boolean update;
		private final boolean hotfix;

		VersionFormat(final boolean version, final boolean update, final boolean hotfix) {
			this.version = version;
			this.update = update;
			this.hotfix = hotfix;
		}

		public boolean includesVersion() {
			return this.version;
		}

		public boolean includesUpdate() {
			return this.update;
		}

		public boolean includesHotfix() {
			return this.hotfix;
		}
	};

}
