/*
 * A fixed-size ring of bytes for audio. Push and PushData add bytes at end, PopDataArr and
 * PopDataArrOut take them from head, and Size is the distance from head to end modulo the buffer
 * size. Only ClearBuf and the two pop methods are synchronized. The full flag blocks further
 * pushes until a pop clears it.
 */
package com.iflytek.util;

///////////////////////////////////////////////////////////////
//////////音频数据的循环缓冲区
public class IflyBuf {
	
		
	private byte[] data; 
    private int end; //序列结尾，也就是最后插入元素的下一个位置
	
    private int m_bufSize = 2880000; /////默认缓冲区字节数
    
    private int head;// 序列起点，也就是第一个元素的位置
    private boolean full;
	
	public IflyBuf()
	{
		data = new byte[m_bufSize];
		end = 0; 
		head = 0;
		
		full = false;
	}
	
	public IflyBuf(int bufsize)
	{
		m_bufSize = bufsize;
		data = new byte[m_bufSize];
		end = 0; 
		head = 0;
		
		full = false;
	}
    
    /**
     * Replaces the array, discarding any buffered data.
     */
    public void SetBufSize(int bufsize)
    {
    	m_bufSize = bufsize;
		data = new byte[m_bufSize];		
		end = 0; 
		head = 0;
		
		full = false;
    }
	
	public synchronized void ClearBuf()
	{
		end = 0; 
		head = 0;
		
		full = false;		
	}
	
	//#查看环形缓冲的长度
    public int Size()  {
        // Adding m_bufSize keeps the value non-negative after end wraps below head; end equal to
        // head gives 0.
        return (end - head + m_bufSize) % m_bufSize;
    }
    
    //#向环形缓冲写入数据
    public int Push(byte e) {
    	        
       if (full)
    	   return -1;
    	
        data[end++] = e;
        
        //#写满后标记full，之后不再写入
        if (end == head){
        	full = true;
        	end = (end - 2 + m_bufSize) % m_bufSize;
        }
            
        // With m_bufSize 10 and head 0, the tenth push wraps end to 0, meets head, sets full and
        // moves end to 8, so Size then reports 8 and pushes return -1 until a pop.
        if (end >= m_bufSize){
        	end = 0;        	
            if (end == head){
            	full = true;
            	end = m_bufSize - 2;
        }
        }
        
        
        return 0;
    }
    
    public int PushData(byte[] arr, int bytes){
    	
    	   for(int i = 0; i < bytes; i++)
    	   {
    		   // A full buffer stops the copy partway through; the bytes pushed before that point
    		   // stay in the ring.
    		   int result = Push(arr[i]);
    		   
    		   if (result == -1)
    			return -1;
    	   }
    	   
    	   return 0;
    }
    
    /**
     * Reads n bytes from head without comparing n to Size, so callers must ask for no more than is
     * buffered.
     */
    public synchronized byte[] PopDataArr(int n){
    	byte[] arr = new byte[n];
    	
    	for (int i = 0; i < n; i++){
    		arr[i] = data[head];
    		head ++;
    		
    		if (head >= m_bufSize)
    			head = 0;
    	}
    	
    	full = false;
    	
    	return arr;
    }
    
    public synchronized int PopDataArrOut(byte[] buffer, int n){
    	
    	if (buffer == null){
    		return -1;
    	}
    	
    	for (int i = 0; i < n; i++){
    		buffer[i] = data[head];
    		head ++;
    		
    		if (head >= m_bufSize)
    			head = 0;
    	}
    	
    	full = false;    	
    	return 0;
    }
 

    
    //取得区域内的数据，返回实际取出长度 不会修改head值
    public int GetSubData(byte[] arr, int first, int last){
    	int len = 0;
    	int i = first;
    	
    	// Copies from first up to but not including last, wrapping at the end of the array; arr
    	// must hold that many bytes, and first equal to last copies nothing.
    	while(i != last){
    		arr[len] = data[i];
    		i ++;
    		i = i % m_bufSize;
    		len ++;
    	}
    	
    	return len;
    }
    
    public int GetCurPos(){
    	return head;
    }
    
    public int GetBufSize(){
    	return m_bufSize;
    }
    
    public byte[] GetInBuf(){
    	return data;
    }
}
