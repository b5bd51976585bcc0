/*
 * Stores categories, finds one by name, and lists the names of all categories.
 */
package com.renlevex.visiomoveessential.internal.utils;

import com.renlevex.visiomoveessential.models.VMECategory;

import java.util.List;

public interface CategoryRepository {

  void addCategory(VMECategory category);

  VMECategory findCategory(String category);

  List<String> getCategoryNames();
}
