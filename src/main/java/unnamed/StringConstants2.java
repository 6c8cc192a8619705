/*
 * Holds ninety-two public static final String fields, each set by passing two byte array literals
 * to StringDecoder.decode when the class is initialized. The class declares no methods and no
 * instance state, so callers can only read the fields. The JVM runs the initializers once, top to
 * bottom, the first time any field is read, so every decode call runs at that moment even if only
 * one field is wanted. Because each value comes from a method call, the fields are not
 * compile-time constants, and other classes fetch them at run time rather than having the text
 * copied into their own class files.
 */
package unnamed;

// String constants decoded from byte arrays when the class is loaded.
public class StringConstants2 {

    /**
     * Initialized first, because static field initializers run in the order they are written, so
     * this decode call happens before any other in the class.
     */
    public static final String decodedText01 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Both arguments are new array literals created just for this call, and the class keeps no
     * reference to either. When editing, keep the pair in order: the first literal is decode's
     * first argument and the second literal is its second.
     */
    public static final String decodedText02 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Because the field is assigned from a method call, it is not a constant variable. It cannot
     * be used as a switch case label or as an annotation element value, and each outside read goes
     * through this class, which triggers its initialization on first use.
     */
    public static final String decodedText03 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText04 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * If decode throws for this or any other field, initialization of the whole class fails. The
     * first reader gets ExceptionInInitializerError, fields after the failing one are never
     * assigned, and later uses of the class throw NoClassDefFoundError.
     */
    public static final String decodedText05 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText06 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText07 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText08 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText09 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * The JVM initializes the class under a lock. A thread reading this field while another thread
     * is initializing the class waits until every initializer has finished, then sees the assigned
     * value, so reads need no extra synchronization.
     */
    public static final String decodedText10 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText11 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText12 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText13 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText14 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText15 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * If decode, directly or through other classes, reads a field of StringConstants2 while this
     * initializer runs on the same thread, it gets null for every field not yet assigned. The JVM
     * returns at once from a recursive initialization request made by the initializing thread.
     */
    public static final String decodedText16 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText17 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText18 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText19 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText20 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText21 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText22 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText23 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Being static and final, the field holds one value for the life of the class loader that
     * defined StringConstants2. If two loaders each load the class, each copy runs its own decode
     * calls.
     */
    public static final String decodedText24 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText25 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText26 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText27 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText28 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText29 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText30 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText31 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText32 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Compare this value with equals rather than ==. It is not a string literal, and nothing in
     * the class interns it, so equal text elsewhere need not be the same instance.
     */
    public static final String decodedText33 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText34 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText35 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText36 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText37 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText38 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText39 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText40 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText41 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText42 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * All of these initializers compile into the class's single static initializer method, whose
     * bytecode the JVM caps at 65535 bytes. Every added field and array element adds instructions,
     * so enough growth makes javac reject the class as code too large.
     */
    public static final String decodedText43 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText44 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText45 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText46 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText47 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText48 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText49 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText50 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText51 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText52 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * The numeric suffixes carry no logic. Nothing in the class indexes the fields by number, so
     * each value is reached only by its name, and a new field needs its own name and its own pair
     * of arrays.
     */
    public static final String decodedText53 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText54 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText55 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText56 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText57 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText58 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText59 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText60 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText61 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText62 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Decoding costs run once per class load, not once per read. After initialization, reading
     * this field is a plain static field load, so callers need not cache it.
     */
    public static final String decodedText63 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText64 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText65 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText66 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText67 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText68 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText69 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText70 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText71 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText72 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Because the field is public, code in any package can read it. Renaming or removing it breaks
     * every class compiled against it, and classes not recompiled then fail with NoSuchFieldError
     * when they reach the read.
     */
    public static final String decodedText73 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText74 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText75 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText76 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText77 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText78 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText79 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText80 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText81 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText82 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * Reflection cannot change this field after initialization: Field.set on a static final field
     * throws IllegalAccessException even after setAccessible(true).
     */
    public static final String decodedText83 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText84 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText85 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText86 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText87 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText88 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText89 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText90 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    public static final String decodedText91 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

    /**
     * This is the last initializer in the class. Once this decode call returns and the field is
     * assigned, class initialization is complete, and every thread then sees all ninety-two fields
     * holding their decoded values.
     */
    public static final String decodedText92 = StringDecoder.decode(new byte[]{
        	
        },
        new byte[]{
        	
        });

}
