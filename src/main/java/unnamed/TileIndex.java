/*
 * Identifies a map tile by four final coordinates and carries mutable status, priority, screenPos
 * and pending fields. Equality and hashing use only the four coordinates, so two indices that
 * differ only in status count as equal.
 */
package unnamed;

import android.graphics.PointF;

class TileIndex implements Cloneable {
  public final int tileX;
  public final int tileY;
  public final int zoomLevel;
  public final int tileZ;
  /**
   * FilterDataQueue drains entries with status 0 when getAll is set and entries with a negative
   * status otherwise; new indices start at 0.
   */
  public int status;
  public int priority;
  public PointF screenPos;
  public boolean pending;

  /**
   * Goes through copy rather than Object.clone, so the clone gets the same resets as the copy
   * constructor.
   */
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  
  public TileIndex(int tileX, int tileY, int tileZ, int zoomLevel) {
    this.status = 0;
    this.pending = false;
    this.priority = -1;
    this.tileX = tileX;
    this.tileY = tileY;
    this.tileZ = tileZ;
    this.zoomLevel = zoomLevel;
  }

  /**
   * Copies the coordinates, the status and the screenPos reference, but resets priority to -1 and
   * pending to false.
   */
  public TileIndex(TileIndex index) {
    this.tileX = index.tileX;
    this.tileY = index.tileY;
    this.tileZ = index.tileZ;
    this.zoomLevel = index.zoomLevel;
    this.priority = -1;
    this.pending = false;
    this.screenPos = index.screenPos;
    this.status = index.status;
  }

  public TileIndex copy() {
    TileIndex index = new TileIndex(this);
    return index;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TileIndex)) {
      return false;
    }
    TileIndex ti = (TileIndex) obj;
    if ((this.tileX != ti.tileX) || (this.tileY != ti.tileY)
        || (this.tileZ != ti.tileZ) || (this.zoomLevel != ti.zoomLevel)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // For example, (tileX 1, tileY 2, tileZ 3, zoomLevel 4) hashes to 7 + 22 + 39 + 4 = 72.
    return (this.tileX * 7 + this.tileY * 11 + this.tileZ * 13 + this.zoomLevel);
  }

  public String toString() {
    return tileX + "-" + tileY + "-" + tileZ + "-" + zoomLevel;
  }
}
