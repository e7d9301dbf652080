/*
 * A growable array of objects whose calls are each synchronized. indexOf, contains and remove
 * compare by identity (==), not equals. It starts with 8 slots and doubles when full: 8, 16, 32.
 */
package unnamed;

public class ObjectList {
    private Object[] data = new Object[8];
    private int size;

    public synchronized void add(Object o){
        if(size == data.length){
            Object[] grown = new Object[size * 2];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
        data[size++] = o;
    }

    public synchronized Object get(int index){
        // An index outside 0 to size - 1 throws; set calls get only for this check.
        if(index < 0 || index >= size) throw new ArrayIndexOutOfBoundsException(index);
        return data[index];
    }

    public synchronized void set(int index, Object o){
        get(index);
        data[index] = o;
    }

    public synchronized int indexOf(Object o){
        for(int i = 0; i < size; i++){
            if(data[i] == o) return i;
        }
        return -1;
    }

    public boolean contains(Object o){
        return indexOf(o) != -1;
    }

    public synchronized void remove(Object o){
        int i = indexOf(o);
        if(i == -1) return;
        // Later elements shift left by one, and the freed last slot is nulled so it holds no
        // reference.
        System.arraycopy(data, i + 1, data, i, size - i - 1);
        data[--size] = null;
    }

    public synchronized int size(){
        return size;
    }

    public synchronized Object[] toArray(){
        Object[] copy = new Object[size];
        System.arraycopy(data, 0, copy, 0, size);
        return copy;
    }
}
