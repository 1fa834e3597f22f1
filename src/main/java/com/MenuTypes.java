package com;

/**
 * Item labels of the list menus, in the order their handlers number the items.
 */
public final class MenuTypes {
   /** MainMenu: textures, colour, save, help, about, exit. */
   public static final String[] MAIN_MENU = new String[]{
      "Выбор текстур", "Выбор цвета", "Сохранить", "Помощь", "О программе", "Выход"
   };

   /** TextureMenu: item 0 removes the texture, item i + 1 is pattern i. */
   public static final String[] TEXTURE_MENU = new String[]{
      "Без текстуры", "Текстура 1", "Текстура 2", "Текстура 3", "Текстура 4"
   };

   /** ColorPalette: one label per ColorPalette.palette entry. */
   public static final String[] COLOR_MENU = new String[]{
      "Чёрный", "Белый", "Коричневый", "Бордовый", "Фиолетовый", "Тёмно-серый",
      "Тёмно-синий", "Оранжевый", "Тёмно-зелёный"
   };
}
