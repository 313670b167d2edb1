/*
 * Wraps a Gson InstanceCreator and a Type, so that create() returns createInstance(type).
 */
package unnamed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public final class InstanceCreatorSupplier implements ClipboardSource {
	public final Object create() {
Object obj;
// Both branches make the same call, so kind does not affect the result.
switch (this.kind) {
case 0:
obj=this.creator.createInstance(this.type);
break;
default:
obj=this.creator.createInstance(this.type);
break;
}
return obj;
	}

public final InstanceCreator creator;

public final Type type;

public final int kind;

public InstanceCreatorSupplier(InstanceCreator creator,Type type,int kind) {
this.kind=kind;
this.creator=creator;
this.type=type;
}
}
