package model;

/**
 * A recharge card the desktop recharge tab lists (GameWorld.cards): its id, name, icon,
 * description and price. Plain data holder; the constructor stores every argument as given,
 * unchecked.
 */
public class CardData {
  public int id;
  public String name;
  public String icon;
  public int price;
  public String description;
  public CardData(int id, String name, String icon, int price, String description) {
    this.id = id;
    this.name = name;
    this.icon = icon;
    this.price = price;
    this.description = description;
  }
}
