/*
 * Rule that holds when a directory has at least threshold entries, 30 by default.
 */
package app.cache.page;

import java.io.File;

public final class FileCountCondition extends Rule {

	public String path;

	public int threshold;

	public FileCountCondition(String path, Rule parent) {
		super(parent);
		this.threshold = 30;
		this.path = path;
	}

	/**
	 * A missing path gives 0; a path that is not a directory makes list return null, which is
	 * logged and gives 0.
	 */
	public static int countFiles(String path) {
		int count = 0;

		try {
			File file = new File(path);
			if (!file.exists()) {
				return 0;
			}
			String[] files = file.list();
			count = files.length;
		} catch (Throwable e) {
			FileLog.log(e, "fus", "gfn");
		}
		return count;
	}

	@Override
	public final boolean check() {
		return countFiles(path) >= threshold;
	}

}
