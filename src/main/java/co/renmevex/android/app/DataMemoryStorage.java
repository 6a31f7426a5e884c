package co.renmevex.android.app;

import co.renmevex.android.app.dto.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory storage for volatile data; its contents are lost when the process is killed.
 */
public final class DataMemoryStorage {

  /**
   * Static, so shared by the whole process; an entry stays until it is overwritten.
   */
  private static final Map<UUID, List<Property>> propertiesMap = new HashMap<>();

  /**
   * Stores properties under the given id.
   */
  public static void setProperties(UUID uuid, List<Property> properties) {
    // Replaces any list already stored under the same id.
    propertiesMap.put(uuid, properties);
  }

  /**
   * Returns null for an id never stored.
   */
  public static List<Property> getProperties(UUID uuid) {
    return propertiesMap.get(uuid);
  }
}
