/*
 * OverlapDecoration passes this its map from item position to dp offset.
 */
package com.valvovik.dbtransport.v2.myInterface;

import java.util.Map;

public interface OverlapInterface {
    void marginY(Map<Integer, Integer> heightMap);
}
