package model;

/**
 * Plain data holder; the constructor stores every argument as given, unchecked.
 */
public class ItemList {
  public int id;
  public String name;
  public String title;
  public int count;
  public String summary;
  public ItemList(int id, String name, String title, int count, String summary) {
    this.id = id;
    this.name = name;
    this.title = title;
    this.count = count;
    this.summary = summary;
  }
}
