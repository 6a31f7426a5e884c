/*
 * Shared constants for property listings: index bounds, bit flags for listing purpose and property
 * type, and bidirectional maps from an index to a price or area value. Each purpose and type is a
 * distinct power of two, so several can be combined into one int mask with | and tested with &.
 * The private constructor keeps the class from being instantiated.
 */
package co.renmevex.android.app.ui.screens.property;

import com.google.common.collect.ImmutableBiMap;

public class PropertyConstants {
  public static final int MIN_INDEX = 0;
  /**
   * Equals the highest key in INDEX_TO_RENT_PRICE, so valid rent indexes run from MIN_INDEX to 9
   * inclusive.
   */
  public static final int MAX_RENT_INDEX = 9;
  /**
   * Equals the highest key in INDEX_TO_SALE_PRICE, which runs from 0 to 14.
   */
  public static final int MAX_SALE_INDEX = 14;
  public static final int MIN_AREA_INDEX = 0;
  /**
   * Equals the highest key in INDEX_TO_LIVING_AREA.
   */
  public static final int MAX_AREA_INDEX = 9;

  public static final int UNKNOWN = 0;

  public static final int SALE = 0x01;
  public static final int RENT = 0x02;
  /**
   * Equals SALE | RENT (0x01 | 0x02 = 0x03), so mask & SALE is nonzero for both SALE and
   * SALE_RENT.
   */
  public static final int SALE_RENT = 0x03;

  // Property types, one bit per type
  public static final int TOWNHOUSE = 0x0001;
  public static final int HOUSE = 0x0002;
  public static final int CONDO = 0x0004;
  public static final int APARTMENT = 0x0008;
  public static final int SHOPHOUSE = 0x0010;
  public static final int OFFICE = 0x0020;
  public static final int LAND = 0x0040;
  public static final int PENTHOUSE = 0x0080;
  public static final int RETAIL = 0x0100;
  public static final int BUSINESS = 0x0200;

  // Commercial Property Types
  public static final int FACTORY = 0x0400;
  public static final int WAREHOUSE = 0x0800;
  public static final int COMMERCIAL_BUILDING = 0x1000;
  public static final int HOTEL_RESORT = 0x2000;
  /**
   * The highest flag is bit 14, so all fifteen type flags fit in one int mask; for example CONDO |
   * PENTHOUSE = 0x0084.
   */
  public static final int OTHER_COMMERCIAL = 0x4000;


  /**
   * A BiMap, so inverse() turns a value back into its index, for example inverse().get(50_000)
   * gives 4. Building throws if two indexes share a value, so every value must stay unique.
   */
  public static final ImmutableBiMap<Integer, Integer> INDEX_TO_RENT_PRICE =
      new ImmutableBiMap.Builder<Integer, Integer>()
          .put(0, 0)
          .put(1, 5_000)
          .put(2, 10_000)
          .put(3, 25_000)
          .put(4, 50_000)
          .put(5, 75_000)
          .put(6, 100_000)
          .put(7, 150_000)
          .put(8, 200_000)
          .put(9, 1_000_000)
          .build();

  /**
   * Index 14 maps to 1_000_000_000, which still fits in an int, whose maximum is 2_147_483_647.
   */
  public static final ImmutableBiMap<Integer, Integer> INDEX_TO_SALE_PRICE =
      new ImmutableBiMap.Builder<Integer, Integer>()
          .put(0, 0)
          .put(1, 250_000)
          .put(2, 500_000)
          .put(3, 750_000)
          .put(4, 1_000_000)
          .put(5, 2_500_000)
          .put(6, 5_000_000)
          .put(7, 7_500_000)
          .put(8, 10_000_000)
          .put(9, 25_000_000)
          .put(10, 50_000_000)
          .put(11, 75_000_000)
          .put(12, 100_000_000)
          .put(13, 150_000_000)
          .put(14, 1_000_000_000)
          .build();

  /**
   * Inverse lookups need the exact Double, for example inverse().get(75.0) gives 3.
   */
  public static final ImmutableBiMap<Integer, Double> INDEX_TO_LIVING_AREA =
      new ImmutableBiMap.Builder<Integer, Double>()
          .put(0, 0.0)
          .put(1, 30.0)
          .put(2, 50.0)
          .put(3, 75.0)
          .put(4, 100.0)
          .put(5, 125.0)
          .put(6, 150.0)
          .put(7, 200.0)
          .put(8, 300.0)
          .put(9, 500.0)
          .build();

  /**
   * OR-ing these four flags together gives 0x000F.
   */
  public static final Integer[] ANY_RESIDENTIAL = {
      TOWNHOUSE,
      HOUSE,
      CONDO,
      APARTMENT
  };

  /**
   * LAND belongs to this group.
   */
  public static final Integer[] ANY_COMMERCIAL = {
      SHOPHOUSE,
      OFFICE,
      RETAIL,
      BUSINESS,
      FACTORY,
      WAREHOUSE,
      COMMERCIAL_BUILDING,
      HOTEL_RESORT,
      OTHER_COMMERCIAL,
      LAND
  };

  private PropertyConstants() {
    // Static Class
  }
}
