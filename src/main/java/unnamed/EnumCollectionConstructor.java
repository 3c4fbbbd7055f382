/*
 * Produces an empty enum-keyed collection for a generic target type, keyed by that type's first
 * type argument. When the type is not parameterized, or that argument is not a plain Class,
 * TypeErrors.invalidType is called with a message that names the collection. If that call returns,
 * the method returns null.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * 对象构造器：mode 为 0 时创建 EnumSet，否则创建 EnumMap，元素类型取自参数化类型的第一个类型参数。
 */
public final class EnumCollectionConstructor implements ObjectConstructor {
  public final Type type;
  /**
   * Only 0 selects EnumSet; any other value, negative ones included, selects EnumMap.
   */
  public final int mode;
  public EnumCollectionConstructor(int i, Type type) {
    this.mode=i;
    this.type = type;
  }



  @Override
 public final Object construct() {
    switch (mode) {
      case 0: {
        if (type instanceof ParameterizedType) {
          // For EnumSet<Color> the argument is Color.class. A wildcard or type-variable argument
          // is not a Class, so it goes to the error path.
          Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
          if (elementType instanceof Class) {
            return EnumSet.noneOf((Class) elementType);
          } else {
            TypeErrors.invalidType(type, "Invalid EnumSet type: ");
          }
        } else {
          TypeErrors.invalidType(type, "Invalid EnumSet type: ");
        }
        return null;

      }
      default: {
        if (type instanceof ParameterizedType) {
          Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
          if (elementType instanceof Class) {
            return new EnumMap((Class) elementType);
          } else {
            TypeErrors.invalidType(type, "Invalid EnumMap type: ");
          }
        } else {
          TypeErrors.invalidType(type, "Invalid EnumMap type: ");
        }
        return null;

      }

    }
  }
  
}
