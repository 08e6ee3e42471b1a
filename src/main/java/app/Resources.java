/*
 * Groups fixed integer resource identifiers into nested holder classes that code reads statically
 * by name.
 */
package app;

/**
* Resource identifiers, grouped in nested classes.
*/
public final class Resources {
    
    /**
     * Private constructors here and in each nested class stop instantiation, so values are reached
     * only through static fields.
     */
    private Resources() {}
	
    /**
     * Drawable identifiers, referenced by field name rather than by their raw numbers.
     */
    public static final class Drawables {
        public static int drawableOne = 2130837509;
		public static int drawableTwo = 2130837506;
		public static int drawableThree = 2130837508;
   		public static int drawableFour = 2130837507;
		
        private Drawables() {}
    }
    
    /**
     * Two layout identifiers, despite the class name.
     */
    public static final class FloatAnimator {
        public static int layoutOne = 2130903040;
		public static int layoutTwo = 2130903041;
          
        private FloatAnimator() {}
    }
    
    /**
     * A single color identifier.
     */
    public static final class Colors {
        public static int colorOne = 2131492865;

        private Colors() {}
    }
    
    /**
     * Flag identifiers.
     */
    public static final class Flags {
        public static int flagOne = 2131165184;
		public static int flagTwo = 2131165185;
            
        private Flags() {}
    }

    /**
     * Value identifiers; field order here does not follow numeric order.
     */
    public static final class Values {
        public static int valueOne = 2131034159;
		public static int valueTwo = 2131034158;
		public static int valueThree = 2131034155;
		public static int valueFour = 2131034157;
		public static int valueFive = 2131034156;
		  
        private Values() {}
    }
    
    /**
     * Label identifiers, read the same way as the other groups.
     */
    public static final class Labels {
        public static int labelOne = 2131296286;
		public static int labelTwo = 2131296283;
		public static int labelThree = 2131296285;
		public static int labelFour = 2131296284;
		
        private Labels() {}
    }
}
