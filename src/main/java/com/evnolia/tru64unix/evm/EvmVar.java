package com.evnolia.tru64unix.evm;

/**
 * This class provides an EvmVar.  An EvmVar has a name and a typed value.
 *
 */

public class EvmVar extends EvmApiStruct {

    /**
     * Message id used when no message id is given.
     *
     */

    private static final int aNoMsgId = Evm.I18N_MSG_ID_NONE.intValue();

    private EvmVarType aType;
    private String     aName;
    private Object     aValue;
    private int        aMsgId;
    private int        aSize;
    private long       aStructValue;

    long structValue() {
	return aStructValue;
    }

    private EvmVar(long value) {
	
	aStructValue = value;
	aName = nName(aStructValue);
	aType = nType(aStructValue);
	aMsgId = nMsgId(aStructValue);
	aValue = nValue(aStructValue);
	aSize = nSize(aStructValue);
	
    }	

    EvmVar(String name,EvmVarType type,Object value) {
	this(name,type,value,aNoMsgId);
    }

    EvmVar(String name,EvmVarType type,Object value,int msgId) {

	super();
	aType = type;
	aName = name;
	aValue = value;
	aMsgId = msgId;
	aSize = -1;
	if(type.equals(Evm.TYPE_OPAQUE) && value != null) {
	    aSize = ((EvmOpaque)value).size();
	}
	aStructValue = nCreate(name,type.intValue(),aValue,msgId,aSize);
    }

    private static native long nCreate(String name,
				       int type,
				       Object value,
				       int msg,
				       int size);

    private static native int nDestroy(long var);

    /**
     * Public construct for an EvmVar with a EvmBool value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the boolean value of the attribute.
     *
     */

    public EvmVar(String name,boolean value) {
	this(name,Evm.TYPE_BOOLEAN,new EvmBool(value),aNoMsgId);
    }

    /**
     * Public construct for an EvmVar with a EvmBool value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the boolean value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *     
     */

    public EvmVar(String name,boolean value,int msgId) {
	this(name,Evm.TYPE_BOOLEAN,new EvmBool(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a byte value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the byte value of the attribute.
     *
     */

    public EvmVar(String name,byte value) {
	this(name,Evm.TYPE_CHAR,new Byte(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a byte value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the byte value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,byte value,int msgId) {
	this(name,Evm.TYPE_CHAR,new Byte(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a short value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the short value of the attribute.
     *
     */

    public EvmVar(String name,short value) {
	this(name,Evm.TYPE_INT16,new Short(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a short value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the short value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,short value,int msgId) {
	this(name,Evm.TYPE_INT16,new Short(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a int value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the int value of the attribute.
     *
     */

    public EvmVar(String name,int value) {
	this(name,Evm.TYPE_INT32,new Integer(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a int value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the int value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,int value,int msgId) {
	this(name,Evm.TYPE_INT32,new Integer(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a long value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the long value of the attribute.
     *
     */

    public EvmVar(String name,long value) {
	this(name,Evm.TYPE_INT64,new Long(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a long value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the long value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,long value,int msgId) {
	this(name,Evm.TYPE_INT64,new Long(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned byte value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned byte value of the attribute.
     *
     */

    public EvmVar(String name,EvmUByte value) {
	this(name,Evm.TYPE_UINT8,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned byte value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned byte value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,EvmUByte value,int msgId) {
	this(name,Evm.TYPE_UINT8,value,msgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned short value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned short value of the attribute.
     *
     */

    public EvmVar(String name,EvmUShort value) {
	this(name,Evm.TYPE_UINT16,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned short value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned short value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,EvmUShort value,int msgId) {
	this(name,Evm.TYPE_UINT16,value,msgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned integer value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned integer value of the attribute.
     *
     */

    public EvmVar(String name,EvmUInt value) {
	this(name,Evm.TYPE_UINT32,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned integer value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned integer value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,EvmUInt value,int msgId) {
	this(name,Evm.TYPE_UINT32,value,msgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned long value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned long value of the attribute.
     *
     */

    public EvmVar(String name,EvmULong value) {
	this(name,Evm.TYPE_UINT64,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a unsigned long value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the unsigned long value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,EvmULong value,int msgId) {
	this(name,Evm.TYPE_UINT64,value,msgId);
    }

    /**
     * Public constructor for an EvmVar with a float value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the float value of the attribute.
     *
     */

    public EvmVar(String name,float value) {
	this(name,Evm.TYPE_FLOAT,new Float(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a float value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the float value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,float value,int msgId) {
	this(name,Evm.TYPE_FLOAT,new Float(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a double value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the double value of the attribute.
     *
     */

    public EvmVar(String name,double value) {
	this(name,Evm.TYPE_DOUBLE,new Double(value),aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a double value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the double value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,double value,int msgId) {
	this(name,Evm.TYPE_DOUBLE,new Double(value),msgId);
    }

    /**
     * Public constructor for an EvmVar with a String value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the string value of the attribute.
     *
     */

    public EvmVar(String name,String value) {
	this(name,Evm.TYPE_STRING,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with a String value.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the string value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,String value,int msgId) {
	this(name,Evm.TYPE_STRING,value,msgId);
    }

    /**
     * Public constructor for an EvmVar with an EvmOpaque value.  Note that
     * the size is taken from EvmOpaque.size, or is -1 if the value is null.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the opaque value of the attribute.
     *
     */

    public EvmVar(String name,EvmOpaque value) {
	this(name,Evm.TYPE_OPAQUE,value,aNoMsgId);
    }

    /**
     * Public constructor for an EvmVar with an EvmOpaque value.  Note that
     * the size is taken from EvmOpaque.size, or is -1 if the value is null.
     *
     * @param name the name to assign to the EvmVar.
     * @param value the opaque value of the attribute.
     * @param msgId the I18n message id used to interpret then name and value
     *     fields.
     *
     */

    public EvmVar(String name,EvmOpaque value,int msgId) {
	this(name,Evm.TYPE_OPAQUE,value,msgId);
    }

    /**
     * Method to determine if two EvmVars are equal.  They are equal if they
     * are the same object or have equal name, type, value and msgId.
     *
     * @param var the var to compare to.
     *
     */

    public boolean equals(EvmVar var) {
	return this == var ||
	    this.name().equals(var.name()) &&
	    this.type().equals(var.type()) &&
	    java.util.Objects.equals(this.value(), var.value()) &&
	    this.msgId() == var.msgId();
    }

    /**
     * Accessor method for msgId field.
     *
     */

    public int msgId() {
	return aMsgId;
    }

    private static native int nMsgId(long value);

    /**
     * Accessor method for name field.
     *
     */

    public String name() {
	return aName;
    }
    
    private static native String nName(long value);
    
    /**
     * Accessor method for size field.
     *
     */

    public int size() {
	return aSize;
    }
    
    private static native int nSize(long value);
    
    /**
     * Override the Object toString method.
     *
     */

    public String toString() {
	return super.toString() +
	    "(Name:" + aName +
	    ",Type:" + aType + 
	    ",Value:" + aValue + 
	    ",Msg:" + aMsgId + 
	    ",Size:" + aSize + ")";
    }

    /**
     * Accessor method for type field.
     *
     */

    public EvmVarType type() {
	return aType;
    }

    private static native EvmVarType nType(long value);

    /**
     * Accessor method for value field.  Since the value field can be any of
     * a number of Java classes, it is returned as an Object.
     *
     */

    public Object value() {
	return aValue;
    }

    private static native Object nValue(long value);

    protected void finalize() throws Throwable {
	nDestroy(aStructValue);
	super.finalize();
    }
}
