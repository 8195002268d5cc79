/*
 * Plain mutable holder for one local book entry: a level number, a file path, a display title and
 * a modified time stored as a long. It has no logic beyond its getters and setters.
 */
package com.tormevex.tbook.local;

public class LocalBookInfo {
    private int level;
    private String path;
    private String title;
    private long modifiedTime;

    public int getLevel()
    {
      return this.level;
    }

    public void setLevel(int level)
    {
      this.level = level;
    }

    public String getPath()
    {
      return this.path;
    }

    public void setPath(String path)
    {
      this.path = path;
    }

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
}
